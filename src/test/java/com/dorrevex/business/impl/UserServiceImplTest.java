/*
 * Tests the order of login errors (unknown user, then wrong password, then success) and the paging
 * of queryUser, whose rows assertNames checks by name and phone prefix.
 */
package com.dorrevex.business.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.dorrevex.business.LogicException;
import com.dorrevex.business.User;
import com.dorrevex.business.UserService;
import com.easyjf.web.tools.IPageList;

import java.util.List;

import org.junit.Test;

public class UserServiceImplTest {

    private final UserService service = new UserServiceImpl();

    @Test
    public void loginChecksUserThenPassword() {
        assertLoginFails("nobody", "easyjf", "用户不存!");
        assertLoginFails("easyjf", "wrong", "用户密码错误!");
        assertEquals("easyjf", service.login("easyjf", "easyjf").getUserName());
    }

    /**
     * fail throws an AssertionError, which the LogicException clause cannot catch, so a login that
     * passes ends the test.
     */
    private void assertLoginFails(String name, String password, String message) {
        try {
            service.login(name, password);
            fail("login of " + name + " passed");
        } catch (LogicException e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void queryUserPagesUsersByPhonePrefix() {
        // "131" matches users 1, 10-19 and 100-199, in that order: 111 rows.
        IPageList second = service.queryUser("131", 5, 2);
        assertEquals(111, second.getRowCount());
        // Page 2 of size 5 is rows 6-10 of 1, 10, 11, ..., that is users 14 to 18; page 12 of size
        // 10 holds only row 111, user 199, and page 13 is empty.
        assertNames(second.getResult(), 14, 15, 16, 17, 18);
        assertNames(service.queryUser("131", 10, 12).getResult(), 199);
        assertNames(service.queryUser("131", 10, 13).getResult());
    }

    private static void assertNames(List rows, int... users) {
        assertEquals(users.length, rows.size());
        for (int i = 0; i < users.length; i++) {
            User user = (User) rows.get(i);
            assertEquals("用户" + users[i], user.getUserName());
            assertEquals(0, user.getTel().indexOf("131"));
        }
    }
}
