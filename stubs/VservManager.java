import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the ad SDK. It shows no ad: showAtStart opens the game and showAtEnd ends the
 * MIDlet, as the SDK does once its ad is done.
 */
public class VservManager
{
  public static boolean startMainApp = false;
  private final MIDlet midlet;
  
  public VservManager(MIDlet midlet, Hashtable config)
  {
    this.midlet = midlet;
  }
  
  public void showAtStart()
  {
    startMainApp = true;
    ((BlitzMIDlet)this.midlet).startMainApp();
  }
  
  public void showAtEnd()
  {
    this.midlet.notifyDestroyed();
  }
}
