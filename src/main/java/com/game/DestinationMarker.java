package com.game;

public class DestinationMarker {
}
