package com.game;

public class ClientDataHolder {
}
