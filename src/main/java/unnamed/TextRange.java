/*
 * A plain holder of a name with start and end values, which toString prints on one line.
 */
package unnamed;

public class TextRange
{
    public String name;

    public int start;
    
    public int end;

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("start === ").append(start).append(", end === ").append(end).append(", name === ").append(name);
    	return sb.toString();
    }
}
