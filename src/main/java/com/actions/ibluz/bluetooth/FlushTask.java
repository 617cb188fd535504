package com.actions.ibluz.bluetooth;

/**
 * Runnable that asks a LegacyConnector to notify its listener if a connection is still pending.
 */
final class FlushTask implements Runnable
{
  final LegacyConnector owner;

  FlushTask(LegacyConnector connector)
  {
    owner = connector;
  }

  @Override
  public final void run()
  {
    synchronized (this)
    {
      owner.resumeIfPending();
    }
  }
}
