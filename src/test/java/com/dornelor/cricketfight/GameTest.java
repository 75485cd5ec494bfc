package com.dornelor.cricketfight;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Each test starts a new game in a fresh world folder. */
abstract class GameTest {
    /**
     * A fresh folder per test keeps saved arenas from carrying into the next test.
     */
    @TempDir
    Path world;
    Game game;

    @BeforeEach
    void startGame() {
        game = new Game(world);
    }
}
