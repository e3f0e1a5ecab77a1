/*
 * Lists three operation kinds: add, remove and read.
 */
package com.example.project.veldarel.iqclick.socket.client;

public enum HandleType {
	Add, Remove, Read
}
