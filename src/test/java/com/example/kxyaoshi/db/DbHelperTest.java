/*
 * Checks DbHelper's singleton on its own: a user row that makes Login() true, an exam id kept per
 * course, and a wrong-question table that keeps at most 140 rows, dropping the oldest.
 */
package com.example.kxyaoshi.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.example.kxyaoshi.dbmodule.WrongQuestion;

@RunWith(RobolectricTestRunner.class)
public class DbHelperTest {

	@Test
	public void keepsUserExamIdsAndWrongQuestions() {
		DbHelper db = DbHelper.GetInstance();
		// There is no user row yet, so Login() is false.
		assertFalse(db.Login());
		// Clears any user before the one inserted here.
		db.Deletedb("");
		db.Insertdb("13800000000", "1", "u1", "token", "30", "pw", "1");
		assertEquals("u1", db.Selectdb("").getUserId());
		assertTrue(db.Login());

		db.insertExamid("1001", "C1", "西药", "3600");
		assertEquals("1001", db.selecExamid("C1").getExamId());

		// Inserts 141 rows, q0 to q140, one more than the table keeps.
		for (int i = 0; i < 141; i++) {
			db.insertWrongQuestion("" + i, "q" + i, "单选类", "单选", "1", ".", "", "", "", "题" + i, ".", "", "A", "B",
					null, null, null, null, null, null, null, null, "A", "解析", "", "B", "0", "1001", "普通类", "2");
		}
		// at most 140 kept: the oldest row goes
		assertEquals(140, db.selectAllWrongQuestion().size());
		// The newest row, q140, survives the trim with its user answer B.
		WrongQuestion last = db.selectWrongQuestion("q140");
		assertEquals("B", last.getUseranswer());
		db.deleteWrongQuestion("q140");
		assertEquals(139, db.selectAllWrongQuestion().size());
	}
}
