/*
 * Runs a virtual pet on a MIDP canvas with two screens: screen 0 takes a name through
 * MultiTapInput, and screen 1 shows the pet's activity above a CircularSelector menu. keyPressed
 * changes the shared state (screen, name, activity, menu flags). A background loop started by
 * resumeRequested passes the clock to the input every 100 ms and repaints, so a pending letter
 * commits without a key press. startGame must run before resumeRequested, because both the loop
 * and keyPressed use input and menu. pause only clears thread, which ends the loop.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class PetCanvas extends Canvas implements Runnable
{
    
    /**
     * Index 0 is the name prompt, the menu's ids 1 to 4 its entries, and 5 plus the activity what
     * the pet is doing; activity 0 is idle, otherwise the id of the entry it does.
     */
    public static final String[] texts = { "NAME YOUR PET", "FEED", "PLAY", "SLEEP", "RENAME", "IS IDLE", "IS EATING", "IS PLAYING", "IS SLEEPING" };
    public static final int RENAME = 4;
    
    public MultiTapInput input;
    public CircularSelector menu;
    /**
     * 0 is the name screen and any other value the pet screen; keyPressed and paint only test for
     * 0.
     */
    public byte screen;
    public String name;
    /**
     * 0 while idle, otherwise the menu id being done; paint shows texts at 5 plus this value, so
     * activity 2 shows texts[7], "IS PLAYING".
     */
    public int activity;
    /**
     * Identifies the one loop allowed to run; null before the first resume and after pause.
     */
    public Thread thread;
    
    public final void startGame()
    {
        this.input = new MultiTapInput();
        // Four entries whose ids start at 1, so ids 1 to 4 match texts 1 to 4 and RENAME.
        this.menu = new CircularSelector( 4, 1, null );
        this.activity = 0;
        this.screen = 0;
    }
    
    public final void resumeRequested()
    {
        Display.getDisplay( GM.instance ).setCurrent( this );
        
        // Keeps a second loop from starting when the game resumes while already running.
        if( this.thread == null )
        {
            this.thread = new Thread( this );
            this.thread.start();
        }
    }
    
    public final void pause()
    {
        this.thread = null;
    }
    
    public void run()
    {
        // A loop left behind by pause ends, even if a new one has started since.
        while( this.thread == Thread.currentThread() )
        {
            // Lets the input commit a pending letter once enough time passes without a press.
            this.input.updateClock( System.currentTimeMillis() );
            this.repaint();
            
            try
            {
                Thread.sleep( 100L );
            }
            catch( InterruptedException e )
            {
            }
        }
    }
    
    protected void keyPressed( int keyCode )
    {
        if( this.screen == 0 )
        {
            // Key codes come first: on many phones the digits also stand for game actions.
            if( keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9 )
            {
                this.input.pressKey( keyCode - KEY_NUM0 );
            }
            else if( keyCode == KEY_POUND )
            {
                this.input.pressKey( 10 );
            }
            else if( keyCode == KEY_STAR )
            {
                this.input.backspace();
            }
            else if( this.getGameAction( keyCode ) == FIRE && this.input.state != 2 && this.input.text.length() > 0 )
            {
                this.name = this.input.text.toString();
                this.screen = 1;
            }
        }
        else
        {
            int action = this.getGameAction( keyCode );
            
            if( action == UP || action == DOWN )
            {
                this.menu.moveSelection( action == UP );
            }
            else if( action == FIRE )
            {
                int id = this.menu.ids[ this.menu.selected ];
                
                if( id == RENAME )
                {
                    // Loads the current name as the editable text, so renaming starts from it
                    // rather than from blank.
                    this.input.setText( this.name );
                    this.screen = 0;
                }
                else
                {
                    // Unflags the previous activity's entry so it shows again; activity 0 has no
                    // entry.
                    if( this.activity != 0 )
                    {
                        this.menu.setFlag( this.activity, false );
                    }
                    
                    // Flagging hides the chosen entry, and refresh(true) then moves the selection
                    // onto a shown entry; after FEED, for example, it goes from index 0 to 1.
                    this.menu.setFlag( id, true );
                    this.activity = id;
                    this.menu.refresh( true );
                }
            }
        }
        
        this.repaint();
    }
    
    protected void paint( Graphics g )
    {
        int lineHeight = Font.getDefaultFont().getHeight();
        g.setColor( 0xFFFFFF );
        g.fillRect( 0, 0, this.getWidth(), this.getHeight() );
        g.setColor( 0x000000 );
        
        if( this.screen == 0 )
        {
            String line = this.input.text.toString();
            
            // State 2 means a letter is chosen but not committed; it is drawn after the text as a
            // preview.
            if( this.input.state == 2 )
            {
                line += MultiTapInput.optionLists[ this.input.keyIndex ][ this.input.charIndex ];
            }
            
            g.drawString( PetCanvas.texts[0], 2, 2, Graphics.TOP | Graphics.LEFT );
            g.drawString( line + "|", 2, 2 + lineHeight, Graphics.TOP | Graphics.LEFT );
        }
        else
        {
            g.drawString( this.name + " " + PetCanvas.texts[ 5 + this.activity ], 2, 2, Graphics.TOP | Graphics.LEFT );
            // Menu rows start one blank line below the status line.
            int y = 2 + 2 * lineHeight;
            
            for( int i = 0; i < this.menu.size; ++i )
            {
                // Flagged entries, meaning the current activity, are skipped and take no row.
                if( this.menu.flags[i] == 0 )
                {
                    g.drawString( ( i == this.menu.selected ? "> " : "  " ) + PetCanvas.texts[ this.menu.ids[i] ], 2, y, Graphics.TOP | Graphics.LEFT );
                    y += lineHeight;
                }
            }
        }
    }
}
