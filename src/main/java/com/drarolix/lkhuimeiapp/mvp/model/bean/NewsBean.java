/*
 * Empty bean class with no fields or methods.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean;

public class NewsBean  {

}
