/*
 * Holds a single top uNode for a query tree; it stays null when built with no argument.
 */
package com.QuameTia.DataSet.Query;

import com.QuameTia.DataSet.Base.uNode;

public class uTree {

	private uNode _Top = null; // query 최상 노드
	
	public uTree(){
		this.SetTop(null);
	}
	
	public uTree(uNode Node){
		this.SetTop(Node);
	}
	
	public uNode GetTop(){
		return _Top;
	}
	
	public void SetTop(uNode Node){
		_Top = Node;
	}


}
