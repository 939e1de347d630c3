/**
 * Builds text from phone-style key presses. Each optionLists entry holds the characters that one
 * key cycles through, indexed by key number, with 10 for the underscore. pressKey cycles or starts
 * a pending character, and updateClock, which must be given the current time, commits it once 800
 * ms pass without a press. A state of 2 means a character is pending and 1 means none is.
 */
public final class MultiTapInput
{
    
    public static final char[] keyTwo = { 'A', 'B', 'C', '2' };
    public static final char[] keyThree = { 'D', 'E', 'F', '3' };
    public static final char[] keyFour = { 'G', 'H', 'I', '4' };
    public static final char[] keyFive = { 'J', 'K', 'L', '5' };
    public static final char[] keySix = { 'M', 'N', 'O', '6' };
    public static final char[] keySeven = { 'P', 'Q', 'R', 'S', '7' };
    public static final char[] keyEight = { 'T', 'U', 'V', '8' };
    public static final char[] keyNine = { 'W', 'X', 'Y', 'Z', '9' };
    public static final char[] keyZero = { '0' };
    public static final char[] keyOne = { '?', '!', ':', ';', '.', '@', '1'};
    public static final char[] keyUnderscore = { '_' };
    public static final char[][] optionLists = { keyZero, keyOne, keyTwo, keyThree, keyFour, keyFive, keySix, keySeven, keyEight, keyNine, keyUnderscore };
    
    public StringBuffer text;
    public int keyIndex;
    public int charIndex;
    public long lastPressTime;
    public long currentTime;
    public byte maxLength;
    public int state;
    
    public MultiTapInput()
    {
        this.text = new StringBuffer();
        this.state = 1;
        this.maxLength = 8;
    }
    
    /**
     * Pressing the pending key again advances charIndex with wrap-around: three quick presses of
     * key 2 give C, and a fifth gives A again. A different valid key first commits the pending
     * character; a key index outside 0..10 is ignored.
     */
    public final void pressKey( final int newKeyIndex )
    {
        if( this.state == 2 && newKeyIndex == this.keyIndex )
        {
            ++this.charIndex;
            
            if( this.charIndex >= MultiTapInput.optionLists[this.keyIndex].length )
            {
                this.charIndex = 0;
            }
            
            this.lastPressTime = this.currentTime;
        }
        else if( newKeyIndex >= 0 && newKeyIndex < MultiTapInput.optionLists.length )
        {
            if( this.state == 2 )
            {
                this.appendChar( this.keyIndex, this.charIndex );
            }
            
            this.keyIndex = newKeyIndex;
            this.charIndex = 0;
            this.lastPressTime = this.currentTime;
            this.state = 2;
        }
    }
    
    public final void updateClock( final long newTime )
    {
        this.currentTime = newTime;
        
        // Timing depends only on the times passed in here, since pressKey stamps lastPressTime
        // from currentTime.
        if( this.state == 2 && this.currentTime > this.lastPressTime + 800L )
        {
            this.appendChar( this.keyIndex, this.charIndex );
            this.state = 1;
        }
    }
    
    private void appendChar( final int keyIndex, final int charIndex )
    {
        if( keyIndex >= 0 && keyIndex < MultiTapInput.optionLists.length && charIndex >= 0 && charIndex < MultiTapInput.optionLists[keyIndex].length )
        {
            // At maxLength the last character is overwritten instead of the text growing, so
            // further typing at eight characters keeps replacing the final one.
            if( this.text.length() == this.maxLength )
            {
                this.text.setCharAt( this.text.length() - 1, MultiTapInput.optionLists[keyIndex][charIndex] );
            }
            else
            {
                this.text.append( MultiTapInput.optionLists[keyIndex][charIndex] );
            }
        }
    }
    
    public final void backspace()
    {
        if( this.text.length() > 0 )
        {
            this.text.deleteCharAt( this.text.length() - 1 );
        }
    }

    public final void setText( String text )
    {
        if (this.text.length() > 0)
        {
            this.text.delete(0, this.text.length());
        }

        this.text.append(text);
    }
}
