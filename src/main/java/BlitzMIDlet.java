/*
 * Starts the game in two phases. While VservManager.startMainApp is false, startApp builds an ad
 * configuration table and passes it, with this MIDlet, to VservManager.showAtStart. Once the flag
 * is true, startApp and pauseApp forward to startMainApp and pauseMainApp. startMainApp keeps this
 * instance in a static field and creates the display and MainCanvas on its first call only. The
 * static music methods load their resource through that stored instance and register it as
 * listener, so they depend on startMainApp having run first.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public class BlitzMIDlet
  extends MIDlet
  implements PlayerListener
{
  private static BlitzMIDlet midlet = null;
  private static Display display = null;
  private static MainCanvas gameCanvas = null;
  private static Player backgroundPlayer = null;
  static Hashtable configHashTable;
  static MIDlet vservMidlet = null;
  /**
   * Guards the setup branch so that a repeated startApp call (MIDP calls it again on resume) does
   * not build a second VservManager while the first is still pending.
   */
  static boolean isStartInstanceRunning = false;
  
  public final void destroyApp(boolean unconditional) {}
  
  public final void pauseApp()
  {
    if (!VservManager.startMainApp) {
      return;
    }
    pauseMainApp();
  }
  
  public void constructorMainApp() {}
  
  protected void startApp()
  {
    if (VservManager.startMainApp)
    {
      startMainApp();
      return;
    }
    if (!isStartInstanceRunning)
    {
      isStartInstanceRunning = true;
      configHashTable = new Hashtable();
      configHashTable.put("staticAdOnlyOnFailure", "false");
      configHashTable.put("staticAdTemplate", "staticAd_start.txt");
      configHashTable.put("zoneId", "YOUR_ZONE_ID");
      configHashTable.put("viewMandatory", "true");
      configHashTable.put("staticAdPosition", String.valueOf(0));
      configHashTable.put("staticAdResource", "Your_Resource_Name.Extention");
      configHashTable.put("supportedScreens", "352x288|300x250|216x162|168x126|120x90");
      configHashTable.put("showAds", "true");
      // Only the configuration is prepared here; the game canvas is created in startMainApp, not
      // in this branch.
      new VservManager(this, configHashTable).showAtStart();
    }
  }
  
  public final void startMainApp()
  {
    try
    {
      midlet = this;
      // Later calls only refresh the midlet reference; the canvas and display are built once and
      // never rebuilt.
      if (display == null)
      {
        display = Display.getDisplay(this);
        gameCanvas = new MainCanvas(this);
        gameCanvas.setFullScreenMode(true);
        gameCanvas.updateLayout();
        display.setCurrent(gameCanvas);
        gameCanvas.run();
      }
    }
    catch (Exception e)
    {
      System.out.println("start up exception." + e);
    }
  }
  
  public static void playMusic()
  {
    try
    {
      // Calling this while music plays keeps the running player instead of stacking another one.
      if ((backgroundPlayer != null) && (backgroundPlayer.getState() == Player.STARTED)) {
        return;
      }
      // A player that is not playing is released before a new one replaces it.
      stopMusic();
      InputStream stream = midlet.getClass().getResourceAsStream("/back.MID");
      backgroundPlayer = Manager.createPlayer(stream, "audio/midi");
      // realize and then prefetch move the player through its states before start, so start has
      // little left to load.
      backgroundPlayer.realize();
      backgroundPlayer.prefetch();
      backgroundPlayer.addPlayerListener(midlet);
      // A loop count of -1 makes the MIDI track repeat indefinitely.
      backgroundPlayer.setLoopCount(-1);
      // getControl needs at least a realized player and returns null when the control is
      // unsupported, in which case the volume is left at its default.
      VolumeControl volumeControl = (VolumeControl)backgroundPlayer.getControl("VolumeControl");
      if (volumeControl != null) {
        volumeControl.setLevel(100);
      }
      backgroundPlayer.start();
    }
    catch (Exception e)
    {
      try
      {
        backgroundPlayer.close();
      }
      catch (Exception closeFailure) {}
    }
  }
  
  /**
   * Each release step has its own try so that a failure in stop or deallocate still lets close
   * run. Nulling the field afterwards makes playMusic treat the music as absent and build a fresh
   * player.
   */
  public static void stopMusic()
  {
    if (backgroundPlayer != null)
    {
      try
      {
        backgroundPlayer.stop();
      }
      catch (Exception e) {}
      try
      {
        backgroundPlayer.deallocate();
      }
      catch (Exception e) {}
      try
      {
        backgroundPlayer.close();
      }
      catch (Exception e) {}
      backgroundPlayer = null;
    }
  }
  
  /**
   * Player events such as end-of-media are ignored; looping is handled by setLoopCount instead.
   */
  public final void playerUpdate(Player player, String event, Object eventData) {}
  
  public final void pauseMainApp() {}
  
  public static boolean loadSoundOptions()
  {
    try
    {
      RecordStore store = RecordStore.openRecordStore("sndOpt", false);
      RecordEnumeration records = store.enumerateRecords(null, null, false);
      while (records.hasNextElement())
      {
        byte[] record = store.getRecord(records.nextRecordId());
        DataInputStream input = new DataInputStream(new ByteArrayInputStream(record));
        input.readUTF();
      }
      store.closeRecordStore();
      return false;
    }
    catch (Exception e)
    {
      System.out.println("Exception --------" + e);
    }
    return false;
  }
}
