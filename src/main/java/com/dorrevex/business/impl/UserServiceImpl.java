package com.dorrevex.business.impl;

import com.easyjf.web.tools.IPageList;
import com.easyjf.web.tools.ListQuery;
import com.easyjf.web.tools.PageList;
import com.dorrevex.business.LogicException;
import com.dorrevex.business.Person;
import com.dorrevex.business.User;
import com.dorrevex.business.UserService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class UserServiceImpl implements UserService {

    List<User> users = new ArrayList<>();
    /**
     * A fixed seed of 10 makes nextLong return the same sequence on every run, so the generated
     * phone numbers repeat from run to run.
     */
    Random random = new Random(10);

    public UserServiceImpl() {
        for (int i = 0; i < 300; i++) {
            User user = new User();
            user.setUserName("用户" + i);
            // The phone number is "13", then the loop index, then a random number, so user 7 gets
            // a number starting "137".
            user.setTel("13" + i + Math.abs(random.nextLong()));
            user.setBirthday(new Date());
            users.add(user);
        }
    }

    public boolean addPerson(Person p) {
        System.out.println(p);
        return true;
    }

    @Override
    public boolean addUser(User u) {
        System.out.println(u.getUserName());
        System.out.println(u.getEmail());
        return true;
    }

    @Override
    public boolean checkUserExists(String username) {
        return "easyjf".equals(username);
    }

    @Override
    public User getUser(String username) {
        User user = new User();
        user.setUserName(username);
        user.setEmail("test@mail.example");
        return user;
    }

    @Override
    public User login(String username, String password) {
        // The existence check runs before the password comparison, so an unknown name fails with
        // the first message even if the password is correct.
        if (!checkUserExists(username)) throw new LogicException("用户不存!");
        User user = new User();
        user.setUserName(username);
        user.setPassword("easyjf");
        if (!password.equals(user.getPassword())) throw new LogicException("用户密码错误!");
        return user;
    }

    @Override
    public IPageList queryUser(String tel, int pageSize, int page) {
        List list = new ArrayList();
        for (int i = 0; i < users.size(); i++) {
            User user = users.get(i);
            // indexOf == 0 is a prefix match. For tel "131" it keeps user 1, users 10–19 and users
            // 100–199, because all their numbers start "131". An empty tel keeps every user.
            if (user.getTel().indexOf(tel) == 0) {
                list.add(user);
            }
        }
        IPageList pl = new PageList(new ListQuery(list));
        pl.doList(pageSize, page, "", "");
        return pl;
    }
}
