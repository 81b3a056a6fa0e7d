/*
 * Declares user operations: adding, checking a name, fetching, logging in, and a paged query by
 * telephone returning an IPageList.
 */
package com.dorrevex.business;

import com.easyjf.web.tools.IPageList;

public interface UserService {

    boolean addUser(User u);

    boolean checkUserExists(String username);

    User getUser(String username);

    User login(String username, String password);

    IPageList queryUser(String tel, int pageSize, int page);
}
