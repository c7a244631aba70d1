package com.game;

public class Bank {
}
