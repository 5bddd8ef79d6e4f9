package melnodor.common;

/***
 * Represents in interface for a repository of objects.
 * Allows one object to be added to the repository and this repository returns a
 * a number that is the ID of this added object.
 * 
 * Enables finding an object in the repository using its ID. 
 */
public interface ObjectRepository {
	 /**
	  * Returns the ID under which findRemoteObject will later find obj.
	  */
	 int addRemoteObject(Object obj);
	 Object findRemoteObject(int id);
	}
