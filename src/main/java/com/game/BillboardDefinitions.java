package com.game;

public class BillboardDefinitions {
}
