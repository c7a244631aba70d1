package com.game;

public class ArchiveTotals {
}
