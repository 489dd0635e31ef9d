/*
 * Aligns a SpringLayout container's children into a grid by fixing every cell's springs, first
 * column by column (x, width) and then row by row (y, height). Each pass carries a running x or y
 * spring, and the container's east and south edges are pinned to the final totals so its size fits
 * the grid. Children are taken in row-major order, so the container needs at least rows*cols of
 * them.
 */
package com.client;

import java.awt.Component;
import java.awt.Container;

import javax.swing.Spring;
import javax.swing.SpringLayout;

/**
 * SpringLayout 网格排列工具
 */
public class SpringUtilities {

	/**
	 * 将按行加入的组件排成 rows x cols 的网格：每列宽度取该列最宽的组件，每行高度取该行最高的组件，
	 * 第一个组件位于 (initialX, initialY)，组件之间相隔 xPad、yPad，并使容器大小恰好容纳网格
	 * 
	 * @param parent 使用 SpringLayout 的容器
	 */
	public static void makeCompactGrid(Container parent, int rows, int cols, int initialX, int initialY, int xPad, int yPad) {
		// The cast throws ClassCastException if the container does not use SpringLayout.
		SpringLayout layout = (SpringLayout) parent.getLayout();

		Spring x = Spring.constant(initialX);
		for (int col = 0; col < cols; col++) {
			Spring width = Spring.constant(0);
			for (int row = 0; row < rows; row++) {
				width = Spring.max(width, cell(layout, parent, row, col, cols).getWidth());
			}
			for (int row = 0; row < rows; row++) {
				SpringLayout.Constraints cons = cell(layout, parent, row, col, cols);
				cons.setX(x);
				cons.setWidth(width);
			}
			// For example, initialX 5, xPad 10 and column widths 40 and 100 leave x at
			// 5+40+10+100+10 = 165. That trailing pad becomes the container's east edge.
			x = Spring.sum(x, Spring.sum(width, Spring.constant(xPad)));
		}

		Spring y = Spring.constant(initialY);
		for (int row = 0; row < rows; row++) {
			Spring height = Spring.constant(0);
			for (int col = 0; col < cols; col++) {
				height = Spring.max(height, cell(layout, parent, row, col, cols).getHeight());
			}
			for (int col = 0; col < cols; col++) {
				SpringLayout.Constraints cons = cell(layout, parent, row, col, cols);
				cons.setY(y);
				cons.setHeight(height);
			}
			y = Spring.sum(y, Spring.sum(height, Spring.constant(yPad)));
		}

		SpringLayout.Constraints parentCons = layout.getConstraints(parent);
		parentCons.setConstraint(SpringLayout.EAST, x);
		parentCons.setConstraint(SpringLayout.SOUTH, y);
	}

	private static SpringLayout.Constraints cell(SpringLayout layout, Container parent, int row, int col, int cols) {
		// Row-major index: with 2 columns, row 2, column 1 is child 5.
		Component c = parent.getComponent(row * cols + col);
		return layout.getConstraints(c);
	}
}
