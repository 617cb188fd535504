package com.lannorix.lib.api2.b;

/** Legacy album type of the old player screen; same data as the current album model. */
public class Album extends com.lannorix.lib.api2.model.Album {
}
