/*
 * Declares an empty class with no fields, methods or supertype.
 */
package com.mobile.androidapprecharge;

public class FirebaseBroadcastReceiver  {
   
}
