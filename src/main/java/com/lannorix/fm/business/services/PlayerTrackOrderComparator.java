/*
 * Orders tracks by dataOrder, ascending when service.reverseSequence is 0 and descending
 * otherwise, reading the flag on each compare. Example: orders 3 and 5 give -2, or 2 when
 * reversed.
 */
package com.lannorix.fm.business.services;

import com.lannorix.lib.api2.model.Track;

import java.util.Comparator;

final class PlayerTrackOrderComparator
    implements Comparator
{

    PlayerTrackOrderComparator(PlayerService playerservice)
    {
        service = playerservice;
    }

    @Override
    public final int compare(Object first, Object second)
    {
        Track firstTrack = (Track)first;
        Track secondTrack = (Track)second;
        int difference = firstTrack.getDataOrder() - secondTrack.getDataOrder();
        if (service.reverseSequence != 0)
        {
            return -difference;
        } else
        {
            return difference;
        }
    }

    final PlayerService service;
}
