/*
 * Three directions a value can take: UP, EVEN and DOWN.
 */
package net.zenrabex.model;

public enum Direction {
	UP, EVEN, DOWN
}
