/*
 * Declares an empty model type with no fields or methods.
 */
package com.talnefen.attitudevideostatus.model;

public class User {
}
