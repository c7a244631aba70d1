package com.game;

public class PendingRequest {
}
