/*
 * Holds one ranking row: a rank, a name and a score.
 */
package velnerel.lib;

public class _ranker {
	public int nRank;
	public String strName;
	public int nScore;
}
