/*
 * Boots the app under MicroEmulator's headless launcher and drives the one shared PetCanvas with
 * emulator key events. Each test starts from the state the one before it left: name screen, then
 * the name REX, then menu actions, then pause and resume. press waits on the display's serial
 * queue so keyPressed has run before the asserts. awaitCommit waits for the game loop's clock to
 * commit a pending letter.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts GM once, as MicroEmulator's Headless launcher does, and plays it in order through the
 * emulator's display.
 */
@FixMethodOrder( MethodSorters.NAME_ASCENDING )
public class PetCanvasTest
{
    
    private static PetCanvas game;
    private static MIDletAccess access;
    
    @BeforeClass
    public static void start() throws Exception
    {
        // Set before the launcher starts so no window is needed.
        System.setProperty( "java.awt.headless", "true" );
        Headless.main( new String[] { "--rms", "memory", "--appclassloader", "system", "GM" } );
        
        // Polls up to 100 times, 50 ms apart (about 5 s), until GM.instance is set and its display
        // has a current screen.
        for( int i = 0; i < 100 && ( GM.instance == null || Display.getDisplay( GM.instance ).getCurrent() == null ); ++i )
        {
            Thread.sleep( 50L );
        }
        
        game = GM.instance.game;
        access = MIDletBridge.getMIDletAccess( GM.instance );
    }
    
    /** Sends the keys, then waits until the display has handled them. */
    private static void press( int... keys ) throws Exception
    {
        for( int key : keys )
        {
            access.getDisplayAccess().keyPressed( key );
        }
        
        // callSerially runs after the key events already queued, so its notify means they were
        // handled. Taking the lock before queuing stops the notify from firing before wait starts,
        // and the 5 s limit bounds a hang.
        final Object done = new Object();
        
        synchronized( done )
        {
            Display.getDisplay( GM.instance ).callSerially( new Runnable()
            {
                public void run()
                {
                    synchronized( done )
                    {
                        done.notify();
                    }
                }
            } );
            done.wait( 5000L );
        }
    }
    
    /** Waits for the game loop to commit the pending letter. */
    private static void awaitCommit() throws Exception
    {
        // Polls for up to 5 s, enough for the loop's commit after more than 800 ms without a
        // press.
        for( int i = 0; i < 50 && game.input.state == 2; ++i )
        {
            Thread.sleep( 100L );
        }
    }
    
    private static int fire()
    {
        // Asks the canvas which key means FIRE, so the test works whatever key the emulated device
        // uses.
        return game.getKeyCode( Canvas.FIRE );
    }
    
    @Test
    public void a_startShowsNameScreen()
    {
        assertSame( game, Display.getDisplay( GM.instance ).getCurrent() );
        assertEquals( 0, game.screen );
        assertNotNull( game.thread );
    }
    
    @Test
    public void b_typedNameLeadsToPetScreen() throws Exception
    {
        // FIRE on empty text is ignored.
        press( fire() );
        assertEquals( 0, game.screen );
        
        // The last tap leaves X pending, so FIRE is ignored until the loop commits it.
        press( Canvas.KEY_NUM7, Canvas.KEY_NUM7, Canvas.KEY_NUM7, Canvas.KEY_NUM3, Canvas.KEY_NUM3, Canvas.KEY_NUM9, Canvas.KEY_NUM9 );
        press( fire() );
        assertEquals( 0, game.screen );
        
        awaitCommit();
        press( fire() );
        assertEquals( 1, game.screen );
        assertEquals( "REX", game.name );
    }
    
    @Test
    public void c_feedThenPlayThenRename() throws Exception
    {
        // The selection starts on FEED, so FIRE feeds; FEED's entry is then flagged and the
        // selection moves to index 1, PLAY.
        press( fire() );
        assertEquals( "IS EATING", PetCanvas.texts[ 5 + game.activity ] );
        assertEquals( 1, game.menu.flags[0] );
        assertEquals( 1, game.menu.selected );
        
        press( fire() );
        assertEquals( "IS PLAYING", PetCanvas.texts[ 5 + game.activity ] );
        assertEquals( 0, game.menu.flags[0] );
        assertEquals( 1, game.menu.flags[1] );
        
        // With PLAY flagged, UP then FIRE reaches RENAME, which reloads REX into the input.
        press( game.getKeyCode( Canvas.UP ), fire() );
        assertEquals( 0, game.screen );
        assertEquals( "REX", game.input.text.toString() );
    }
    
    @Test
    public void d_pauseThenStartResumesGame() throws Exception
    {
        // pauseApp clears thread so the loop stops. startApp brings back the same canvas, still on
        // the name screen the rename left.
        access.pauseApp();
        assertEquals( null, game.thread );
        
        access.startApp();
        assertSame( game, GM.instance.game );
        assertEquals( 0, game.screen );
        
        // This letter commits only if startApp restarted the loop.
        press( Canvas.KEY_NUM2 );
        awaitCommit();
        assertEquals( "REXA", game.input.text.toString() );
    }
}
