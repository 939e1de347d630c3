/*
 * Entry point that stores itself in instance and owns one PetCanvas; startGame runs only on the
 * first startApp (state 0), while every startApp resumes, and pauseApp sets state 1.
 */
import javax.microedition.midlet.MIDlet;

public class GM extends MIDlet
{
    
    public static GM instance;
    public PetCanvas game;
    public byte state;
    
    public GM()
    {
        GM.instance = this;
        this.state = 0;
        this.game = new PetCanvas();
    }
    
    public void startApp()
    {
        if( this.state == 0 )
        {
            game.startGame();
        }
        
        game.resumeRequested();
        this.state = 2;
    }
    
    public void pauseApp()
    {
        this.state = 1;
        game.pause();
    }
    
    public void destroyApp( boolean unconditional )
    {
        
    }
}
