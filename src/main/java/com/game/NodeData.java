package com.game;

/** The data an outgoing packet (ViewportManager) carries beside its stream; no code reads it. */
final class NodeData {
}
