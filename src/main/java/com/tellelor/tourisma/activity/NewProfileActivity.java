package com.tellelor.tourisma.activity;

import com.tellelor.tourisma.LoginFragmentActivity;

/** The account tab's "login/register" entry: the same sign-in screen as LoginFragmentActivity. */
public class NewProfileActivity extends LoginFragmentActivity {
}
