// Stand-in (no counterpart by this name): the in-memory user infos behind the messaging SDK's
// UserService. "Server" holds every account's info (the logged-in user's own updates, and what the
// backend stand-in, a test or the start puts with putUserInfo); fetchUserInfo copies it to this device,
// where getUserInfo reads it, and a put refreshes a copy already there.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.auth.AuthServiceImpl;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserServiceImpl implements UserService {

    private static final UserServiceImpl INSTANCE = new UserServiceImpl();

    private final Map<String, Info> server = new HashMap<>();
    private final Map<String, Info> device = new HashMap<>();

    public static UserServiceImpl getInstance() {
        return INSTANCE;
    }

    static class Info implements NimUserInfo {
        final String account;
        String name;
        String avatar;
        int gender;
        String extension;

        Info(String account) {
            this.account = account;
        }

        Info copy() {
            Info copy = new Info(account);
            copy.name = name;
            copy.avatar = avatar;
            copy.gender = gender;
            copy.extension = extension;
            return copy;
        }

        @Override public String getAccount() { return account; }
        @Override public String getName() { return name; }
        @Override public String getAvatar() { return avatar; }
        @Override public int getGender() { return gender; }
        @Override public String getExtension() { return extension; }
    }

    public synchronized void putUserInfo(String account, String name, String avatar, String extension) {
        Info info = new Info(account);
        info.name = name;
        info.avatar = avatar;
        info.extension = extension;
        server.put(account, info);
        if (device.containsKey(account)) {
            device.put(account, info.copy()); // a change reaches the copy on this device, as the SDK's update notice does
        }
    }

    @Override
    public synchronized NimUserInfo getUserInfo(String account) {
        return device.get(account);
    }

    @Override
    public synchronized InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
        List<NimUserInfo> found = new ArrayList<>();
        for (String account : accounts) {
            Info info = server.get(account);
            if (info != null) {
                device.put(account, info.copy());
                found.add(device.get(account));
            }
        }
        return InvocationFuture.success(found);
    }

    @Override
    public synchronized InvocationFuture<Void> updateUserInfo(Map<UserInfoFieldEnum, Object> fields) {
        String account = AuthServiceImpl.getInstance().getAccount();
        if (account == null) {
            return InvocationFuture.failure(401);
        }
        Info info = server.containsKey(account) ? server.get(account) : new Info(account);
        for (Map.Entry<UserInfoFieldEnum, Object> field : fields.entrySet()) {
            Object value = field.getValue();
            switch (field.getKey()) {
                case Name: info.name = (String) value; break;
                case AVATAR: info.avatar = (String) value; break;
                case GENDER: info.gender = (Integer) value; break;
                default: info.extension = (String) value; break;
            }
        }
        server.put(account, info);
        device.put(account, info.copy());
        return InvocationFuture.success(null);
    }
}
