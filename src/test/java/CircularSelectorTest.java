/*
 * Pins CircularSelector's behaviour: flagged entries are skipped on moves and on refresh,
 * scrolling keeps the selection within a page, and setFlag takes an id offset by the constructor's
 * second argument. Each test builds its own selector and sets flags before checking selected or
 * cursor.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CircularSelectorTest
{
    
    @Test
    public void selectionStaysOnPageAfterFlaggedEntries()
    {
        CircularSelector selector = new CircularSelector( 8, 0, null );
        // With two of eight entries flagged and three rows per page, reaching index 6 puts the
        // cursor at 5. Indices 5, 6 and 7 then share one page, so moving to 7 leaves the cursor in
        // place.
        selector.pageSize = 3;
        selector.setFlag( 2, true );
        selector.setFlag( 3, true );
        selector.refresh( true );
        
        while( selector.selected != 6 )
        {
            selector.moveSelection( false );
        }
        
        assertEquals( 5, selector.cursor );
        selector.moveSelection( false );
        assertEquals( 7, selector.selected );
        assertEquals( 5, selector.cursor );
    }
    
    @Test
    public void moveSelectionWrapsBothWaysOverFlagged()
    {
        CircularSelector selector = new CircularSelector( 4, 0, null );
        selector.setFlag( 0, true );
        selector.setFlag( 3, true );
        selector.refresh( true );
        // Index 0 is flagged, so refresh(true) moves the selection to index 1.
        assertEquals( 1, selector.selected );
        
        // true moves to the higher index and false back; neither lands on flagged index 0 or 3.
        selector.moveSelection( true );
        assertEquals( 2, selector.selected );
        selector.moveSelection( false );
        assertEquals( 1, selector.selected );
    }
    
    @Test
    public void everyEntryFlaggedChangesNothing()
    {
        CircularSelector selector = new CircularSelector( 2, 0, null );
        // With every entry flagged there is nowhere to go, so moving and refreshing keep the
        // selection at 1 and the cursor at 0, even with a page of one.
        selector.selected = 1;
        selector.setFlag( 0, true );
        selector.setFlag( 1, true );
        selector.moveSelection( false );
        assertEquals( 1, selector.selected );
        
        selector.refresh( false );
        assertEquals( 0, selector.cursor );
        assertEquals( 1, selector.selected );
        
        selector.pageSize = 1;
        selector.refresh( false );
        assertEquals( 0, selector.cursor );
    }
    
    @Test
    public void setFlagTakesAnId()
    {
        // 10 is the first id, so id 12 maps to index 2, and flagging it drops remaining from 4 to
        // 3.
        CircularSelector selector = new CircularSelector( 4, 10, null );
        selector.setFlag( 12, true );
        assertEquals( 1, selector.flags[2] );
        assertEquals( 3, selector.remaining );
    }
}
