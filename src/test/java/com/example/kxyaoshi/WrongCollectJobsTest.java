package com.example.kxyaoshi;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.example.kxyaoshi.db.DbHelper;
import com.example.kxyaoshi.util.MainService;

@RunWith(RobolectricTestRunner.class)
public class WrongCollectJobsTest {

	@Test
	public void a() {
		probe();
	}

	@Test
	public void b() {
		probe();
	}

	private void probe() {
		AppHost host = new AppHost();
		DbHelper db = DbHelper.GetInstance();
		System.out.println("PROBE db=" + System.identityHashCode(db) + " users=" + db.selectAllExamid().size() + " isrun=" + MainService.isrun);
		db.insertExamid("1", "2", "3", "4");
		System.out.println("PROBE after=" + db.selectAllExamid().size());
	}
}
