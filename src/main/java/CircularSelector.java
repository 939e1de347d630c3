/**
 * Keeps a ring of size slots whose ids run upward from offset, where a flag of 1 takes a slot out
 * of play and 0 leaves it selectable. moveSelection and refresh move selected over unflagged slots
 * only, and adjustWindow then moves cursor, the first slot of a page holding pageSize unflagged
 * slots, so that the selection stays in view. The window math works on ranks, the number of
 * unflagged slots before an index, which countZerosBefore and mapIndex convert to and from raw
 * indices. Both public movers skip the scans when every slot is flagged.
 */
public final class CircularSelector
{
    
    public int size;
    public byte[] flags;
    public short[] ids;
    public int offset;
    public int pageSize;
    public int remaining;
    public int selected;
    public int reservedA;
    public int cursor;
    public int reservedB;
    public int[] source;
    
    private void allocate( int size )
    {
        this.size = size;
        pageSize = this.size;
        remaining = this.size;
        flags = new byte[this.size];
        ids = new short[this.size];
    }
    
    public CircularSelector( int size, int offset, int[] source)
    {
        this.source = source;
        this.offset = offset;
        this.allocate( size );
        
        for( int i = 0; i < this.size; ++i)
        {
            this.ids[i] = (short)( this.offset + i );
        }
    }
    
    /**
     * Takes an id, not an index, so id minus offset must lie in 0..size-1; remaining moves by one
     * per call without looking at the old flag.
     */
    public final void setFlag( int id , boolean value) 
    {
        this.flags[ id - this.offset ] = (byte) ( value ? 1 : 0 );
        
        if( value )
        {
            remaining--;
        }
        else
        {
            ++remaining;
        }
    }
    
    private int countZerosBefore( int target )
    {
        int zeros = 0;
        
        for( int i = 0; i != target; )
        {
            if( this.flags[i++] == 0 )
            {
                ++zeros;
            }
        }
        
        return zeros;
    }
    
    /**
     * Inverse of countZerosBefore: returns the raw index that has exactly index unflagged slots
     * before it. With flags 0,1,0,0 and index 2, the loop passes the flagged slot 1 and returns 3.
     * The result may itself be a flagged slot.
     */
    private int mapIndex( int index )
    {
        int i = 0;
        int ones = 0;
        
        while( i != index + ones )
        {
            if( this.flags[i++] == 1 )
            {
                ++ones;
            }
        }
        
        return index + ones;
    }
    
    public final int countZeros( int start, int end) 
    {
        int zeros = 0;
        
        for ( int i = start; i < end + 1; ++i) 
        {
            if( this.flags[i] == 0) 
            {
                ++zeros;
            }
        }
        
        return zeros;
    }
    
    /**
     * When the scan runs past the end it starts again from the front; this needs an unflagged slot
     * to exist, which the checks in refresh and moveSelection ensure before adjustWindow runs.
     */
    private int nextFree( int index )
    {
        for( ++index; index < size && this.flags[index] != 0;  )
        {
            ++index;
        }
        
        if( index >= size )
        {
            index = this.nextFree( 0 );
        }
        
        return index;
    }
    
    private int countOnes()
    {
        return this.size - this.countZeros( 0, this.size - 1 );
    }
    
    public final void refresh( boolean changeSelected )
    {
        this.cursor = 0;
        
        if( this.countOnes() != this.size )
        {
            while( this.flags[ this.cursor ] != 0 )
            {
                ++cursor;
            }
        }
        
        if( changeSelected )
        {
            this.selected = this.cursor;
        }
        
        // As in moveSelection, no page is laid out with every slot flagged.
        if( this.pageSize != this.size && this.countOnes() != this.size )
        {
            this.adjustWindow();
        }
    }
    
    private void adjustWindow()
    {
        int zerosBeforeSelected = this.countZerosBefore( this.selected );
        int zerosBeforeCursor = this.countZerosBefore( this.cursor );
        int targetCursor = zerosBeforeCursor;
        
        // The selection sits at or above the first visible rank, so the page scrolls up to leave
        // one free slot showing above it, or to rank 0.
        if ( zerosBeforeSelected - 1 < zerosBeforeCursor )
        {
            targetCursor = ( zerosBeforeSelected != 0 ) ? zerosBeforeSelected - 1 : 0;
        }
        
        // The selection is on or past the last visible row: with pageSize 3 and rank 5, the target
        // becomes 4 so one free slot shows below it, then it is clamped so the page does not run
        // past the last free slot (6 free slots give 3).
        if( targetCursor + pageSize - 1 < zerosBeforeSelected + 1 )
        {
            targetCursor = zerosBeforeSelected - pageSize + 2;
            int zeroCount = this.countZeros( 0, this.size - 1 );
            
            if( targetCursor + this.pageSize > zeroCount )
            {
                targetCursor = zeroCount - this.pageSize;
            }
        }
        
        this.cursor = this.mapIndex( targetCursor );
        
        // mapIndex can land on a flagged slot, so the cursor moves on to the next free one.
        if( this.flags[this.cursor] == 1 )
        {
            this.cursor = this.nextFree( this.cursor );
        }
    }
    
    public final void moveSelection( boolean previous )
    {
        if( this.countOnes() == this.size )
        {
            return;
        }
        
        int step = 1;
        
        if( previous )
        {
            step = -1;
        }
        
        // Steps with wrap-around until it reaches an unflagged slot; the early return above
        // ensures one exists.
        do
        {
            this.selected += step;
            
            if( this.selected >= this.size )
            {
                this.selected = 0;
            }
            
            if( this.selected < 0 )
            {
                this.selected = this.size - 1;
            }
        }
        while( this.flags[this.selected] != 0 );
        
        if( this.pageSize != this.size )
        {
            this.adjustWindow();
        }
    }
}
