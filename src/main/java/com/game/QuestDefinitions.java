package com.game;

public class QuestDefinitions {
}
