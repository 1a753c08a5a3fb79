/*
 * Holds one process-wide MediaPlayer created when the class loads, with an error listener that
 * resets it. release disposes of it.
 */
package app.util2;

import android.media.MediaPlayer;

public class PlayerHolder {

    public static MediaPlayer player;

    static {
        if (player == null) {
            player = new MediaPlayer();
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    getPlayer().reset();
                    return false;
                }
            });
        }
    }

   public static MediaPlayer getPlayer(){
       return player;
   }
   /**
    * After release the field stays null, because the static block does not run again, so getPlayer
    * returns null from then on.
    */
   public static void release(){
       if (player != null) {
           player.stop();
           player.release();
           player = null;
       }
   }
}
