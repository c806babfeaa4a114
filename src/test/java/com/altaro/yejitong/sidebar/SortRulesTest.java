/*
 * Checks the member-list sort rules. Names are turned to pinyin by CharacterParser and given an
 * upper-case first letter or "#". PinyinComparator sorts them, and SortAdapter maps a section
 * letter to the first row that holds it.
 */
package com.altaro.yejitong.sidebar;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 会员列表的排序规则：拼音、首字母分组、#排最后、字母索引定位
 */
@RunWith(RobolectricTestRunner.class)
public class SortRulesTest {

	/** 和MemberListActivity.filledData一样：拼音首字母大写，不是A-Z的归到# */
	private List<SortModel> fill(String... names) {
		CharacterParser parser = CharacterParser.getInstance();
		List<SortModel> list = new ArrayList<SortModel>();
		for (int i = 0; i < names.length; i++) {
			SortModel model = new SortModel();
			model.setName(names[i]);
			// Only the first pinyin character is kept; e.g. "123" gives "1", which is not A-Z and
			// so becomes "#".
			String sortString = parser.getSelling(names[i]).substring(0, 1).toUpperCase();
			model.setSortLetters(sortString.matches("[A-Z]") ? sortString : "#");
			// The id is the name's input position.
			model.setId(String.valueOf(i));
			list.add(model);
		}
		return list;
	}

	/**
	 * Each name is followed by a comma, hence the trailing comma in the expected strings.
	 */
	private String names(List<SortModel> list) {
		StringBuilder sb = new StringBuilder();
		for (SortModel m : list) {
			sb.append(m.getName()).append(',');
		}
		return sb.toString();
	}

	@Test
	public void chineseNamesSortByPinyinAndOthersGoLast() {
		assertEquals("zhangsan", CharacterParser.getInstance().getSelling("张三"));

		List<SortModel> list = fill("赵六", "123", "张三", "Tom", "李四", "@小王", "阿明", "张安");
		Collections.sort(list, new PinyinComparator());

		// "#" rows sort after all letters; within a letter the full pinyin decides, so zhang'an
		// comes before zhangsan.
		assertEquals("阿明,李四,Tom,张安,张三,赵六,123,@小王,", names(list));
		assertEquals("#", list.get(6).getSortLetters());
		assertEquals("#", list.get(7).getSortLetters());
	}

	@Test
	public void sectionGivesFirstRowOfLetterOrMinusOne() {
		List<SortModel> list = fill("张三", "阿明", "123", "赵六", "李四");
		Collections.sort(list, new PinyinComparator());
		SortAdapter adapter = new SortAdapter(RuntimeEnvironment.getApplication(), list);

		// 阿明, 李四, 张三, 赵六, 123
		assertEquals(0, adapter.getPositionForSection('A'));
		// 'Z' first appears at position 2, and a letter absent from the list, such as 'B', gives
		// -1.
		assertEquals(2, adapter.getPositionForSection('Z'));
		assertEquals(4, adapter.getPositionForSection('#'));
		assertEquals(-1, adapter.getPositionForSection('B'));

		// 过滤后的列表
		List<SortModel> filtered = new ArrayList<SortModel>();
		filtered.add(list.get(3));
		// After updateListView, positions count only within the new list, so 'Z' moves to 0 and
		// 'A' is gone.
		adapter.updateListView(filtered);
		assertEquals(0, adapter.getPositionForSection('Z'));
		assertEquals(-1, adapter.getPositionForSection('A'));
	}
}
