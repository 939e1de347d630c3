/*
 * Tests MultiTapInput's multi-tap rules. Repeated presses of one key cycle through its choices,
 * and a different key or more than 800 ms of clock time commits the pending letter. A full text
 * has its last letter replaced, and bad keys or a backspace on empty text change nothing.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MultiTapInputTest
{
    
    @Test
    public void pressesCycleWrapAndCommitOnAnotherKey()
    {
        MultiTapInput input = new MultiTapInput();
        
        // Five presses wrap key 2's choices back to index 0 and a sixth picks index 1. Key 3
        // commits that as "B" and becomes the pending key.
        for( int i = 0; i < 5; ++i )
        {
            input.pressKey( 2 );
        }
        
        assertEquals( 0, input.charIndex );
        input.pressKey( 2 );
        input.pressKey( 3 );
        assertEquals( "B", input.text.toString() );
        assertEquals( 3, input.keyIndex );
        assertEquals( 2, input.state );
    }
    
    @Test
    public void clockCommitsOnlyAfterMoreThan800Ms()
    {
        MultiTapInput input = new MultiTapInput();
        input.updateClock( 1000L );
        // The press at 1000 starts the wait. 1800 is exactly 800 ms later and does not commit;
        // 1801 does, leaving state 1.
        input.pressKey( 10 );
        input.updateClock( 1800L );
        assertEquals( "", input.text.toString() );
        
        input.updateClock( 1801L );
        assertEquals( "_", input.text.toString() );
        assertEquals( 1, input.state );
    }
    
    @Test
    public void ninthLetterReplacesEighth()
    {
        MultiTapInput input = new MultiTapInput();
        // With eight letters, the letter pending from key 9 commits over the last one when key 2
        // is pressed, so W replaces H.
        input.setText( "ABCDEFGH" );
        input.pressKey( 9 );
        input.pressKey( 2 );
        assertEquals( "ABCDEFGW", input.text.toString() );
    }
    
    @Test
    public void outOfRangeKeyAndEmptyBackspaceChangeNothing()
    {
        MultiTapInput input = new MultiTapInput();
        // Keys 11 and -1 lie outside 0 to 10 and leave key 4's pending state untouched.
        input.pressKey( 4 );
        input.pressKey( 11 );
        input.pressKey( -1 );
        assertEquals( 4, input.keyIndex );
        assertEquals( 0, input.charIndex );
        assertEquals( "", input.text.toString() );
        
        input.backspace();
        assertEquals( "", input.text.toString() );
    }
}
