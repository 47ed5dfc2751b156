/*
 * An empty class with no fields or methods.
 */
package com.dorromex.kbxt.ui.mine.teacherdata.teacher_order;

public class TeacherOrderContract {
}
