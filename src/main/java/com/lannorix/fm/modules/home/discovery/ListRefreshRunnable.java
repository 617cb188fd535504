package com.lannorix.fm.modules.home.discovery;

/**
 * Any exception from the list's onRefreshComplete() call is printed and swallowed, so it never
 * escapes run().
 */
final class ListRefreshRunnable
  implements Runnable
{
  final ClassifyListController owner;
  
  ListRefreshRunnable(ClassifyListController classifyListController) {
    owner = classifyListController; }
  
  @Override
  public final void run()
  {
    try
    {
      owner.listView.onRefreshComplete();
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
