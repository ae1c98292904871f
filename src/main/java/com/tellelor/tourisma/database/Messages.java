/*
 * Serializable holder for one message record; its five String fields are package-private, so only
 * classes in this package can read or set them.
 */
package com.tellelor.tourisma.database;

import java.io.Serializable;

public class Messages implements Serializable {

     String Msg_ID;
     String Lan_Id;
     String Msg_Constant;
     String Msg_Status;
     String Msg_Statement;
}
