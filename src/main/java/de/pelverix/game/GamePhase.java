/*
 * Phases a game round can be in; the constants carry only their names and order.
 */
package de.pelverix.game;

public enum GamePhase {

    LOBBY,
    FRIENDLY,
    GAME,
    ENDING,
    PREGAME;

}
