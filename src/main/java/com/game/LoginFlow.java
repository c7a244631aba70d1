package com.game;

public class LoginFlow {
}
