package com.game;

public class FontDataSlots {
}
