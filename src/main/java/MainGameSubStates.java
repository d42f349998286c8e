/**
 * Phases of the main game state, such as showing a log or a dead player.
 */
enum MainGameSubStates {
	none,
	entering,
	gamerunning,
	playerdead,
	displaylog
}
