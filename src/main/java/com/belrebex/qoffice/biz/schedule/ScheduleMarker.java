/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.belrebex.qoffice.biz.schedule;

class ScheduleMarker {
}
