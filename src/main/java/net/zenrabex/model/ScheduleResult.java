/*
 * Declares an empty class with no fields or methods.
 */
package net.zenrabex.model;

public class ScheduleResult {
}
