/*
 * Frames byte packets for a link that carries small pieces. PacketQueue hands out its current
 * packet as a 2-byte little-endian length followed by chunks of at most 80 bytes. PacketBuffer
 * reassembles incoming fragments into length-prefixed packets and lets a reader block until enough
 * payload bytes arrive. Both guard their lists with a ReentrantLock.
 */
package com.actions.ibluz.bluetooth;

import java.util.ArrayList;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class Packets
{
  /**
   * 呈现包的基本数据结构
   */
  public static final class Header2
  {
    int type;
    int length;

    public Header2(byte[] steam)
    {
      // The length is little-endian in bytes 0 and 1, so bytes 0x2C, 0x01 give 300; the type byte
      // is sign-extended.
      length = ((steam[1] & 0xFF) << 8 | (steam[0] & 0xFF));
      type = steam[2];
    }

    public Header2(int type, int length)
    {
      this.type = type;
      this.length = length;
    }

    public final byte[] toBytes()
    {
      byte[] steam = new byte[4];
      steam[0] = (byte)(length & 0xFF);
      steam[1] = (byte)(length >> 8 & 0xFF);
      steam[2] = ((byte)type);
      return steam;
    }
  }
  /**
   * 发送端的包队列
   */
  public static final class PacketQueue
  {
    final Lock lock;
    ArrayList<byte[]> packets;
    private Callback callback;
    private byte[]current;
    private int remaining;//记录当前包还未传输的字节数
    private int offset;//记录当前包的已传输偏移量

    public PacketQueue(Callback callback)
    {
      lock = new ReentrantLock();
      current = null;
      remaining = 0;
      offset = 0;
      packets = new ArrayList<byte[]>();
      packets.clear();
      this.callback=callback;
    }

    /**
     * 入列函数
     */
    public final boolean enqueue(byte[] packet)
    {
      lock.lock();
      int size = packets.size();
      // At most 10 packets may wait; a full queue refuses the packet and returns false.
      if(size >= 10)
      {
        lock.unlock();
        return false;
      }
      else
      {
        packets.add(packet);
        // Adding to an empty queue makes the new packet current at once and fires onPacketStart.
        if(size == 0)
          startCurrent();
        lock.unlock();
        return true;
      }
    }

    private void startCurrent()
    {
      current = (byte[])packets.get(0);
      remaining = current.length;
      offset = 0;
      if(callback!=null)
  	    	callback.onPacketStart();
    }
    /**
     * 出列函数
     */
    public final void dequeue()
    {
      lock.lock();
      packets.remove(0);
      if(packets.size() > 0)
        startCurrent();
      lock.unlock();
    }

    public final byte[] encodeLength()
    {
      int length = current.length;
      byte[] header = new byte[2];
      header[0] = (byte)(length & 0xFF);
      header[1] = (byte)(length >> 8 & 0xFF);
      return header;
    }
    /**
     * 获取当前包的一块传送数据
     */
    public final byte[] nextChunk()
    {
      // A 200-byte packet comes out as 80, 80 and 40 bytes. Once isSent is true, a zero-length
      // chunk is returned, so callers stop there.
      int packetblocks = remaining > 80?80:remaining;
      byte[] chunk = new byte[packetblocks];
      System.arraycopy(current, offset, chunk, 0, packetblocks);
      remaining -= packetblocks;
      offset += packetblocks;
      return chunk;
    }
    /**
     * 包的大小
     */
    public final int totalSize()
    {
      return 2 + current.length;
    }
    
    public final boolean isSent()
    {
      return remaining == 0;
    }
    
    public final boolean isUnsent()
    {
      return remaining == current.length;
    }
  }
  /**
   * 接收端的包缓冲区
   */
  public static final class PacketBuffer
  {
    final Lock lock;
    final Condition dataAvailable;
    ArrayList<byte[]> chunks;
    byte current[];
    byte buffer[];
    int remaining;
    int offset;
    int bufferPos;

    public PacketBuffer()
    {
      lock = new ReentrantLock();
      dataAvailable = lock.newCondition();
      chunks = new ArrayList<byte[]>();
      current = null;
      remaining = 0;
      offset = 0;
      buffer = null;
      bufferPos = 0;
      chunks.clear();
      
    }
    /**
     * 数据读取
     */
    public final int read(byte[] dst, int needed)
        throws Exception
    {
      lock.lock();
      int left = needed;
      int dstPos = 0;
      int skip = 0;
      try{
        // Loops until the current chunk holds every byte still wanted, copying what it has and
        // moving on. For example, with chunks of 3 and 5 payload bytes and needed 6, the first
        // chunk's 3 bytes are copied, then 3 of the second, leaving 2 for the next read.
        while(remaining < left + skip)
        {
          int available = remaining - skip;
          if(available > 0)
          {
            System.arraycopy(current, skip + offset, dst, dstPos, available);
            dstPos += available;
            skip = 0;
            left -= available;
          } else
          if(remaining > 0)
            skip -= remaining;
          // 取出下一个缓存块（跳过2字节的长度头），没有则等待写入
          while(true)
          {
            // Drops the exhausted chunk (nothing on the first call, when current is null) and
            // takes the oldest next one. Its first two bytes are its length header, so reading
            // starts at offset 2; with no chunk, await releases the lock until write signals.
            chunks.remove(current);
            boolean found;
            if(chunks.size() > 0)
            {
              current = chunks.get(0);
              remaining = current.length - 2;
              offset = 2;
              found = true;
            } else
            {
              found = false;
            }
            if(found)
              break;
            dataAvailable.await();
          }
        }
        System.arraycopy(current, skip + offset, dst, dstPos, left);
        offset += left;
        remaining -= left;
        return needed;
      }finally{
    	  lock.unlock();
      }
    }
    /**
     * 将数据写入缓冲区
     */
    public final void write(byte[] data)
    {
      int size = data.length;
      if(buffer == null)
        buffer = new byte[2 + ((data[1] & 0xFF) << 8 | (data[0] & 0xFF))];
      System.arraycopy(data, 0, buffer, bufferPos, size);
      bufferPos = size + bufferPos;
      // A completed packet is published under the lock and one waiting reader is woken; the next
      // write starts a new packet.
      if(bufferPos >= buffer.length)
      {
        lock.lock();
        chunks.add(buffer);  // 当前缓存以满，将其存入缓存池。
        dataAvailable.signal();
        lock.unlock();
        buffer = null;
        bufferPos = 0;
      }
    }
  }
  /**
   * 传送数据接口
   */
  public static abstract class Callback
  {
    abstract void onPacketStart();
  }
}
