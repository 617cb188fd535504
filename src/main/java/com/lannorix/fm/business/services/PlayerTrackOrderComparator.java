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
    public final int compare(Object obj, Object obj1)
    {
        Track track = (Track)obj;
        Track track1 = (Track)obj1;
        // Sorts by ascending data order, and any nonzero reverseSequence flips it. For example,
        // orders 3 and 5 give -2, or 2 when reversed.
        int i = track.getDataOrder() - track1.getDataOrder();
        if (service.reverseSequence != 0)
        {
            return -i;
        } else
        {
            return i;
        }
    }

    final PlayerService service;
}
