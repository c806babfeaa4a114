/*
 * Orders rows so "#" rows come after all lettered rows. Rows are then ordered by sort letter, and
 * rows with equal letters by the getSelling strings of their names, ignoring case.
 */
package com.altaro.yejitong.sidebar;

import java.util.Comparator;

/**
 * 按首字母排序，#排在最后；首字母相同的按拼音排序
 */
public class PinyinComparator implements Comparator<SortModel> {
	private CharacterParser characterParser = CharacterParser.getInstance();

	@Override
	public int compare(SortModel o1, SortModel o2) {
		boolean other1 = o1.getSortLetters().equals("#");
		boolean other2 = o2.getSortLetters().equals("#");
		if (other1 != other2) {
			// Only one side is "#" here, so "#" against "A" returns 1 and "#" goes last.
			return other1 ? 1 : -1;
		}
		int rlt = o1.getSortLetters().compareTo(o2.getSortLetters());
		if (rlt != 0) {
			return rlt;
		}
		return characterParser.getSelling(o1.getName()).compareToIgnoreCase(characterParser.getSelling(o2.getName()));
	}
}
