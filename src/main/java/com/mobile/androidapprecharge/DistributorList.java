/*
 * Reuses RetailerList's page, adapter and mapping, and changes only the user type in the query.
 */
package com.mobile.androidapprecharge;

// The caller's distributors.
public class DistributorList extends RetailerList {

    @Override
    String params() {
        return "&usertype=Distributor";
    }
}
