/*
 * Declares an empty class with no members or behavior.
 */
package com.prirelia.website.notification

class NotificationUtils
