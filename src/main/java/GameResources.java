/**
 * MainCanvas builds this and calls init before any screen draws. Every screen loads its own
 * images, so there is nothing here to prepare.
 */
public final class GameResources {

	public final void init() {
	}
}
