/*
 * Empty class used as the response type of every ApiInterface call.
 */
package com.prirelia.website

class User   {

}
